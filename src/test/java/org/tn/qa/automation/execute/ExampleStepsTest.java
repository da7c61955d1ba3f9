/*
 * Runs the two example steps files through ProjectRunner and expects each to finish with code 0.
 */
package org.tn.qa.automation.execute;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.tn.qa.automation.keyword.StandInTestBase;

public class ExampleStepsTest extends StandInTestBase {

	@Test
	public void readmeExamplesPass() {
		// The relative paths resolve against the working directory, and each run also resets the
		// shared project path to example.
		assertEquals(0, ProjectRunner.run("example", "example/steps.txt"));
		assertEquals(0, ProjectRunner.run("example", "example/gestures.txt"));
	}
}
