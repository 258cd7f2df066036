// Stand-in for a Glide DecodeJob collaborator (package-private there).
package extras;

public class SecondaryPart {
}
