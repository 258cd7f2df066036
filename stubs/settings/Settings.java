// Stand-in for an unidentified library settings object of the R8-merged glue.
package settings;

public class Settings {
}
