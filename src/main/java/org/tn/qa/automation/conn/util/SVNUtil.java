package org.tn.qa.automation.conn.util;

import java.io.File;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCUtil;
import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Logger;

/**
 * SVN操作 (SVNKit).
 */
public class SVNUtil {

	private static ILogger logger = Logger.getLogger();

	static {
		DAVRepositoryFactory.setup();
		SVNRepositoryFactoryImpl.setup();
		FSRepositoryFactory.setup();
	}

	private SVNClientManager client(String user, String password) {
		// Builds read-only default options together with an authentication manager made from the
		// given user and password.
		return SVNClientManager.newInstance(SVNWCUtil.createDefaultOptions(true), user, password);
	}

	/** 签出url的最新版本到workDir */
	public void checkOut(String url, String workDir, String user, String password) {
		logger.info("从SVN签出：" + url);
		try {
			// Checks out HEAD at full depth; the final false means workDir may not contain
			// unversioned items that obstruct the checkout.
			client(user, password).getUpdateClient().doCheckout(SVNURL.parseURIEncoded(url), new File(workDir),
					SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
		} catch (SVNException e) {
			throw new RuntimeException("SVN签出失败：" + url, e);
		}
	}

	/** 把workDir更新到最新版本 */
	public void update(String url, String workDir, String user, String password) throws SVNException {
		logger.info("从SVN更新：" + url);
		// url is only logged here, because the working copy already records its repository. The
		// two false flags refuse unversioned obstructions and leave the depth not sticky.
		client(user, password).getUpdateClient().doUpdate(new File(workDir), SVNRevision.HEAD, SVNDepth.INFINITY,
				false, false);
	}
}
