/*
 * Compiles LESS source into CSS through less4j's default compiler, mapping .less sources to .css
 * targets; the name argument goes unused.
 */
package li.rudin.mavenjs.compiler;

import com.github.sommeri.less4j.core.DefaultLessCompiler;

import li.rudin.mavenjs.api.Compiler;

public class LessCompiler implements Compiler {

	@Override
	public String getSourceExtension() {
		return ".less";
	}

	@Override
	public String getTargetExtension() {
		return ".css";
	}

	@Override
	public String compile(String name, String source) throws Exception {
		return new DefaultLessCompiler().compile(source).getCss();
	}

}
