/*
 * Parses the arguments, then runs one tool, and turns any failure into a process exit. Parsing
 * comes first: if it fails, usage help is printed and the run ends with status 1. Otherwise the
 * tool runs between BeanFactoryHelper.use() and release(), so bean lookups made by the tool see a
 * live factory. An exception from the tool is logged and also ends with status 1.
 */
package com.hp.systinet.userevent.tools;

import com.hp.systinet.spring.BeanFactoryHelper;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

final class CmdLineToolRunner {

	private static final Log log = LogFactory.getLog(CmdLineToolRunner.class);

	void run(CmdLineTool cmdLineTool, Options options, String[] cmdLineArgs) {
		CommandLine cmdLine = null;

		try {
			cmdLine = new PosixParser().parse(options, cmdLineArgs);
		} catch (ParseException e) {
			new HelpFormatter().printHelp(cmdLineTool.getClass().getName(),
					options, true);
			// errorExit never returns normally, because it either exits or throws, so the tool
			// below never runs with a null cmdLine.
			errorExit(1, e);
		}

		BeanFactoryHelper.use();
		try {
			cmdLineTool.run(cmdLine);
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			errorExit(1, e);
		} finally {
			// release() is in finally so it pairs with use() even when the tool fails.
			BeanFactoryHelper.release();
		}
	}

	private static void errorExit(int status, Throwable throwable) {
		// The property defaults to true, so without -DdoSystemExit=false a failure terminates the
		// JVM.
		String doSystemExit = System.getProperty("doSystemExit", Boolean.TRUE
				.toString());
		// when the property is false, an Error is thrown instead of exiting the JVM
		if (Boolean.valueOf(doSystemExit).booleanValue()) {
			System.exit(status);
		} else {
			throw new Error(throwable);
		}
	}
}
