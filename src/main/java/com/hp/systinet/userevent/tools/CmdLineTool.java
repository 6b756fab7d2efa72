/*
 * Contract for a command-line tool that receives the already-parsed command line.
 */
package com.hp.systinet.userevent.tools;

import org.apache.commons.cli.CommandLine;

interface CmdLineTool {
	void run(CommandLine cmdLine) throws Exception;
}
