/*
 * Empties the user-event tables without importing anything. The only option is the required -t
 * list. Unlike Export and Import, there is no -i flag, so every run deletes data. The listed
 * source tables, the three multi-property tables and the base table are cleared inside one Spring
 * transaction, in the same order Import uses. A failure on any delete rolls the whole reset back.
 */
package com.hp.systinet.userevent.tools;

import com.hp.systinet.soa.ei.EIUtils;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;
import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class Reset {

	private static final Log log = LogFactory.getLog(Reset.class);

	public static void main(String[] args) {
		Options options = new Options();
		Utils.addSourceTablesOption(options);

		CmdLineTool cmdLineTool = new CmdLineTool() {
			public void run(CommandLine cmdLine) throws Exception {
				new Reset().run(cmdLine);
			}
		};
		new CmdLineToolRunner().run(cmdLineTool, options, args);
	}

	private void run(CommandLine cmdLine) throws Exception {
		final String[] sourceTables = cmdLine.getOptionValues(Constants.SOURCE_TABLES_PARAM);
		Validate.notNull(sourceTables, "sourceTables == null");

		TransactionTemplate transactionTemplate = EIUtils
				.createTransactionTemplate();
		transactionTemplate
				.execute(new TransactionCallbackWithoutResult() {
					protected void doInTransactionWithoutResult(
							TransactionStatus transactionStatus) {

						NamedParameterJdbcTemplate jdbcTemplate = EIUtils
								.createNamedParameterJdbcTemplate();

						// Deletes run in a fixed order: source tables first, then the
						// multi-property tables, and the base table last.
						Utils.deleteTables(sourceTables, jdbcTemplate);
					}
				});
	}
}
