package org.tn.qa.automation.conn.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

public class SVNUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void checksOutAndUpdates() throws Exception {
		FSRepositoryFactory.setup();
		SVNClientManager client = SVNClientManager.newInstance();
		// Creates a repository in repo and returns its file URL; a null UUID lets SVNKit choose
		// one, and the flags enable revision-property changes without forcing over an existing
		// repository.
		SVNURL url = client.getAdminClient().doCreateRepository(folder.newFolder("repo"), null, true, false);
		File source = folder.newFolder("source");
		Files.write(new File(source, "appium.txt").toPath(), "v1".getBytes(StandardCharsets.UTF_8));
		// Imports the folder's contents as revision 1, so the repository root holds appium.txt
		// with the text v1.
		client.getCommitClient().doImport(source, url, "add", null, true, false, SVNDepth.INFINITY);

		File work = new File(folder.getRoot(), "work");
		// The checkout target does not exist yet, and SVNUtil creates it.
		new SVNUtil().checkOut(url.toString(), work.getPath(), "user", "password");
		assertEquals("v1", read(new File(work, "appium.txt")));

		File other = new File(folder.getRoot(), "other");
		// A second working copy commits v2, which leaves work one revision behind HEAD before
		// update runs.
		client.getUpdateClient().doCheckout(url, other, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
		Files.write(new File(other, "appium.txt").toPath(), "v2".getBytes(StandardCharsets.UTF_8));
		client.getCommitClient().doCommit(new File[] { other }, false, "change", null, null, false, false,
				SVNDepth.INFINITY);

		new SVNUtil().update(url.toString(), work.getPath(), "user", "password");
		// Only the update moves work from v1 to v2, because nothing else touches that folder.
		assertEquals("v2", read(new File(work, "appium.txt")));
	}

	@Test(expected = RuntimeException.class)
	public void checkOutOfMissingRepositoryFails() throws Exception {
		String missing = new File(folder.getRoot(), "none").toURI().toString().replace("file:/", "file:///");
		new SVNUtil().checkOut(missing, folder.newFolder("work").getPath(), "user", "password");
	}
}
