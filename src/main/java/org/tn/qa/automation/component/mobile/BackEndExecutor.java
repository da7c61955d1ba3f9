/*
 * Runs a command array as an operating-system process, then prints its standard output followed by
 * its standard error, so callers start it on a thread of its own.
 */
package org.tn.qa.automation.component.mobile;

import java.io.IOException;

import org.tn.qa.automation.mobile.util.CommandUtil;

public class BackEndExecutor implements Runnable {

	private String[]  cmd;
	
	public BackEndExecutor(String[] cmd){
		this.cmd=cmd;
	}
	
	public void run(){
		Runtime rt = Runtime.getRuntime();
		try {
			Process ps = rt.exec(cmd);
			System.out.print(CommandUtil.loadStream(ps.getInputStream()));
			
			System.err.print(CommandUtil.loadStream(ps.getErrorStream()));
			
		} catch (IOException e) {
			// A launch failure is only printed here and never reaches the thread that started this
			// runnable.
			e.printStackTrace();
		}
	}
}
