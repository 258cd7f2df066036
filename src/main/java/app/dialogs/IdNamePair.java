/*
 * Immutable pairing of an integer id with a name; the constructor takes the id first.
 */
package app.dialogs;

public final class IdNamePair
{
	public final String name;
	public final int id;
	
	public IdNamePair(int id, String name)
	{
		this.name = name;
		this.id = id;
	}
	
}
