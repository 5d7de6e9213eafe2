/*
 * Gathers every Compiler registered through ServiceLoader once, at class initialization, into a
 * shared, mutable public list.
 */
package li.rudin.mavenjs.api;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

public class CompilerLoader {

	public static final List<Compiler> compilers = new ArrayList<>();

	static {
		for(Compiler compiler : ServiceLoader.load(Compiler.class)) {
			compilers.add(compiler);
		}
	}

}
