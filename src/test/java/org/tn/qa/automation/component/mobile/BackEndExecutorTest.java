/*
 * Checks that BackEndExecutor, run on a shell command, copies the command's standard output to
 * System.out and its error output to System.err.
 */
package org.tn.qa.automation.component.mobile;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class BackEndExecutorTest {

	@Test
	public void echoesOutputAndErrors() {
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
		ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
		// Autoflushing streams capture everything written; the real streams are restored in
		// finally even if run throws.
		System.setOut(new PrintStream(outBytes, true));
		System.setErr(new PrintStream(errBytes, true));
		try {
			// Runs through sh, so the test needs a Unix-like shell on the path.
			new BackEndExecutor(new String[] { "sh", "-c", "echo out; echo err >&2" }).run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		// Expects exactly one line on each stream, with nothing mixed between them.
		assertEquals("out\n", outBytes.toString());
		assertEquals("err\n", errBytes.toString());
	}
}
