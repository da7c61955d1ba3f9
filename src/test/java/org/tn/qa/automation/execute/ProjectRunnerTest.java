package org.tn.qa.automation.execute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tn.qa.automation.param.Reference;

public class ProjectRunnerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private int run(String... steps) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), String.join("\n", steps).getBytes(StandardCharsets.UTF_8));
		return ProjectRunner.run(folder.getRoot().getPath(), file.getPath());
	}

	@Test
	public void runsStepsAndSetsVariables() throws Exception {
		assertEquals(0, run("# 日期差", "",
				"MobileElementKeyword.getDiffBetweenDate\tdate1=2027年01月05日\tdate2=2026年12月20日\tout1=y\tout2=m\tout3=d"));
		assertEquals("1", Reference.refer("y").getValue());
		assertEquals("-11", Reference.refer("m").getValue());
		assertEquals("-15", Reference.refer("d").getValue());
		assertEquals(folder.getRoot().getAbsolutePath(), ProjectRunner.getProjectPath());
	}

	@Test
	public void stopsAtFirstFailingStep() throws Exception {
		String step = "MobileElementKeyword.getDiffBetweenDate\tdate2=2026年12月20日\tout2=m2\tout3=d2\t";
		assertEquals(1, run(step + "date1=2027年01月05日\tout1=first", step + "date1=坏日期\tout1=second",
				step + "date1=2027年01月05日\tout1=third"));
		assertEquals("1", Reference.refer("first").getValue());
		assertNull(Reference.refer("second").getValue());
		assertNull(Reference.refer("third").getValue());
	}

	@Test
	public void startsEmulatorThroughStubOnPath() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			assertEquals(0, run("MobileKeyword.startAndroidEmulator\tavdName=AVD-Test-2"));
		} finally {
			System.setOut(out);
		}
		assertTrue(bytes.toString(), bytes.toString().contains("emulator: virtual device AVD-Test-2 started"));
	}
}
