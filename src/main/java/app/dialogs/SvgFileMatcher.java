/*
 * Predicate that matches a name exactly equal to the template id plus ".svg"; for id "fr" it
 * accepts only "fr.svg". The argument must be a String.
 */
package app.dialogs;

import java.util.function.Predicate;

public final class SvgFileMatcher implements Predicate
{
	public final SvgTemplate template;
	
	public SvgFileMatcher(SvgTemplate template)
	{
		this.template = template;
	}
	
	@Override
	public boolean test(Object fileName)
	{
		return ((String) fileName).equals(template.templateId + ".svg");
	}
	
}
