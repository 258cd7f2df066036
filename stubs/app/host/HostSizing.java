// Stand-in for an unidentified library part of the R8-merged glue.
package app.host;

public class HostSizing {
}
