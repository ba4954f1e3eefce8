/*
 * Takes manager Item from the ManagerPool definition and checks that its generated model class has
 * the expected fields and setter and compiles with the system Java compiler. It then builds a
 * list-select sample from a rule map and checks the rule line and the call line that the sample
 * contains.
 */
package com.fendetra.ormap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What AdminTool's "Generate Java Code" and "Sample #1" show for manager Item.
 */
class ManagerDefTest {

	@Test
	void generatesModelClassThatCompilesAndSelectSample(@TempDir Path dir) throws Exception {
		ManagerDef item = ManagerPool.getInstance().getDef().getManagerDef("Item");
		String code = item.getJavaClassCode();
		assertTrue(code.contains("private String seq;") && code.contains("private int price;"), code);
		assertTrue(code.contains("public void setColors(java.util.List colors)"), code);
		Path source = Files.writeString(dir.resolve("Item.java"), code);
		// The compiler's run returns 0 only when the source compiled, and -d puts the class files
		// into the temporary folder.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), source.toString()));

		Map rule = new HashMap();
		// The value already holds its own quotes, so the sample is expected to paste it as it
		// stands into ruleMap.put.
		rule.put("@minPrice", "\"1000\"");
		String sample = item.getActionDef("list").getJavaSampleCode(rule, ActionDef.SELECT_MULTIPLE_CODE);
		assertTrue(sample.contains("ruleMap.put(\"@minPrice\", \"1000\");"), sample);
		assertTrue(sample.contains("List ItemList = mgr.getAction(\"list\").getMultiple(ruleMap, pageNo, pageSize);"), sample);
	}
}
