/*
 * Two round trips through the shared ormap definitions. In the first, properties generated from
 * the loaded pools are saved, loaded back and reloaded into ManagerPool and LinkerPool unchanged.
 * In the second, a type change in a linker panel is written into the linker definition. Both tests
 * reload from ormap.properties in finally, because the pool singletons outlive each test.
 */
package com.fendetra.ormap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ManagerPoolTest {

	@Test
	void savedPropertiesLoadBackUnchanged(@TempDir Path dir) throws Exception {
		Properties shipped = new Properties();
		try (InputStream in = getClass().getResourceAsStream("/ormap.properties")) {
			shipped.load(in);
		}
		Properties before = ManagerPool.generateProperties();
		String file = dir.resolve("ormap.properties").toString();
		ManagerPool.storeProperties(file);

		Properties saved = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			saved.load(in);
		}
		assertEquals(before, saved);
		// Each key of the shipped file must come back with its value, while the saved file may
		// hold keys the shipped one lacks.
		shipped.forEach((key, value) -> assertEquals(value, saved.get(key), (String) key));
		try {
			// what AdminTool's Reload does with the chosen file
			ManagerPool.setPropertiesFile(file);
			ManagerPool.getInstance().reload();
			LinkerPool.getInstance().reload();
			assertEquals(before, ManagerPool.generateProperties());
		} finally {
			ManagerPool.setPropertiesFile("ormap.properties");
			ManagerPool.getInstance().reload();
			LinkerPool.getInstance().reload();
		}
	}

	@Test
	void linkerPanelSavesTheVariableNameThatATypeChangeGives() throws Exception {
		LinkerPoolDef def = LinkerPool.getInstance().getDef();
		try {
			AdminLinkerPanel panel = new AdminLinkerPanel(null, def.getLinker("Item:Color"));
			Field rightType = AdminLinkerPanel.class.getDeclaredField("rightType");
			rightType.setAccessible(true);
			((JComboBox) rightType.get(panel)).setSelectedItem("1");
			assertEquals("color:item", ((Map) def.getLinker("Item:Color")).get("varname"));
		} finally {
			LinkerPool.getInstance().reload();
		}
	}
}
