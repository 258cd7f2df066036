// Stand-in for an unidentified library settings object of the merged glue.
package settings;

public class Settings {
}
