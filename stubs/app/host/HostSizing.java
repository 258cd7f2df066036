// Stand-in for an unidentified library part of the merged glue.
package app.host;

public class HostSizing {
}
