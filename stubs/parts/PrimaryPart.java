// Stand-in for a Glide DecodeJob collaborator (package-private there).
package parts;

public class PrimaryPart {
}
