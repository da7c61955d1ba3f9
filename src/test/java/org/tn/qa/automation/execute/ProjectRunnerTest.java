/*
 * Drives ProjectRunner.run with steps files written to a temporary folder. It checks the exit
 * codes, the variables left in Reference, the stored project path and the captured output.
 */
package org.tn.qa.automation.execute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tn.qa.automation.keyword.StandInTestBase;
import org.tn.qa.automation.param.Reference;

public class ProjectRunnerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Joins the steps with newlines into a fresh UTF-8 file, so each argument becomes one line.
	 */
	private String stepsFile(String... steps) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), String.join("\n", steps).getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	private int run(String... steps) throws Exception {
		return ProjectRunner.run(folder.getRoot().getPath(), stepsFile(steps));
	}

	@Test
	public void runsStepsAndSetsVariables() throws Exception {
		// The comment line and the empty line are skipped, so only the keyword step runs.
		assertEquals(0, run("# 日期差", "",
				"MobileElementKeyword.getDiffBetweenDate\tdate1=2027年01月05日\tdate2=2026年12月20日\tout1=y\tout2=m\tout3=d"));
		// The expected values are the field-by-field differences of date1 minus date2: 2027-2026
		// gives 1, 1-12 gives -11 and 5-20 gives -15.
		assertEquals("1", Reference.refer("y").getValue());
		assertEquals("-11", Reference.refer("m").getValue());
		assertEquals("-15", Reference.refer("d").getValue());
		// run has stored the folder as an absolute path.
		assertEquals(folder.getRoot().getAbsolutePath(), ProjectRunner.getProjectPath());
	}

	@Test
	public void stopsAtFirstFailingStep() throws Exception {
		// The shared prefix ends in a TAB, so each step only appends date1 and its own out1 name;
		// the out1 name shows which steps ran.
		String step = "MobileElementKeyword.getDiffBetweenDate\tdate2=2026年12月20日\tout2=m2\tout3=d2\t";
		// The second step's date1 is not a date, so the run is expected to stop there and return
		// 1.
		assertEquals(1, run(step + "date1=2027年01月05日\tout1=first", step + "date1=坏日期\tout1=second",
				step + "date1=2027年01月05日\tout1=third"));
		assertEquals("1", Reference.refer("first").getValue());
		// Neither the failing step nor the step after it leaves a value under its out1 name.
		assertNull(Reference.refer("second").getValue());
		assertNull(Reference.refer("third").getValue());
	}

	@Test
	public void startsEmulatorThroughStubOnPath() throws Exception {
		String steps = stepsFile("MobileKeyword.startAndroidEmulator\tavdName=AVD-Test-2");
		// The step must finish with 0, and the captured output must contain the emulator start
		// line naming AVD-Test-2.
		String out = StandInTestBase.stdout(() -> assertEquals(0, ProjectRunner.run(folder.getRoot().getPath(), steps)));
		assertTrue(out, out.contains("emulator: virtual device AVD-Test-2 started"));
	}
}
