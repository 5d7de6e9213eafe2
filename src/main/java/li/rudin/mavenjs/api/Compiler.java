/*
 * Contract for compiling source text of one file extension into another's text.
 */
package li.rudin.mavenjs.api;

public interface Compiler {

	public String getSourceExtension();

	public String getTargetExtension();

	public String compile(String name, String source) throws Exception;

}
