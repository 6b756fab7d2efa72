/*
 * Replaces table contents with data from an image directory written by Export, all in one Spring
 * transaction. First the listed source tables, the multi-property tables and the base table are
 * emptied. Then the image is opened and the tables are loaded in the reverse order: base table,
 * multi-property tables, then the source tables. A runtime exception from any step makes the
 * TransactionTemplate roll back, so the deletes are undone too. Without -i the tool does nothing.
 */
package com.hp.systinet.userevent.tools;

import com.hp.systinet.soa.ei.EIUtils;
import com.hp.systinet.soa.ei.ImportTable;
import com.hp.systinet.soa.image.ImageEntryDirectory;
import com.hp.systinet.soa.image.ImageEntryFile;
import com.hp.systinet.userevent.tools.l10n.UserEventExportL10n;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;
import org.apache.commons.lang.Validate;
import org.hp.systinet.localization.LocalizedRuntimeException;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class Import {

	public static void main(String[] args) {
		Options options = new Options();
		Utils.addSourceTablesOption(options);
		Utils.addDontSkipOption(options);
		Utils.addImageOption(options);

		CmdLineTool cmdLineTool = new CmdLineTool() {
			public void run(CommandLine cmdLine) throws Exception {
				new Import().run(cmdLine);
			}
		};
		new CmdLineToolRunner().run(cmdLineTool, options, args);
	}

	private void run(CommandLine cmdLine) throws Exception {
		final String imageDirName = cmdLine.getOptionValue(Constants.IMGDIR_PARAM);
		Validate.notNull(imageDirName, "imageDir == null");
		final String[] sourceTables = cmdLine.getOptionValues(Constants.SOURCE_TABLES_PARAM);
		Validate.notNull(sourceTables, "sourceTables == null");
		boolean dontSkip = cmdLine.hasOption(Constants.DONT_SKIP_PARAM);
		// Without -i the tool exits before a transaction is even opened.
		if (dontSkip == false) {
			return;
		}

		TransactionTemplate transactionTemplate = EIUtils
				.createTransactionTemplate();
		transactionTemplate
				.execute(new TransactionCallbackWithoutResult() {
					protected void doInTransactionWithoutResult(
							TransactionStatus transactionStatus) {

						NamedParameterJdbcTemplate jdbcTemplate = EIUtils
								.createNamedParameterJdbcTemplate();

						// Deleting happens before the image is checked. If the image is missing,
						// the exception below rolls these deletes back.
						Utils.deleteTables(sourceTables, jdbcTemplate);

						ImageEntryDirectory imageDirEntry = Utils
								.getImageEntryFactory().getImage(imageDirName);
						if (imageDirEntry == null) {
							throw new LocalizedRuntimeException(UserEventExportL10n
									.newL10n("error.missingImportDir"));
						}


						try {
							importTables(sourceTables, jdbcTemplate, imageDirEntry);
						} catch (Exception exc) {
							// Checked exceptions cannot leave the callback, so they are wrapped in
							// a RuntimeException, which also triggers the rollback.
							throw new RuntimeException(exc.getMessage(), exc);
						}
					}
				});
	}

	/**
	 * Uses the same table order as Export, so every table written by the export is read back in
	 * matching sequence.
	 */
	private void importTables(String[] sourceTables,
			NamedParameterJdbcTemplate jdbcTemplate,
			ImageEntryDirectory imageDirEntry) throws Exception {

		importTable(Constants.BASE_TABLE, jdbcTemplate, imageDirEntry);
		for (String table : Constants.MULTI_PROPERTY_TABLES) {
			importTable(table, jdbcTemplate, imageDirEntry);
		}
		for (String table : sourceTables) {
			importTable(table, jdbcTemplate, imageDirEntry);
		}
	}

	/**
	 * Loads one table's XML entry through the current transaction's JDBC template.
	 */
	private void importTable(String tableName,
			NamedParameterJdbcTemplate jdbcTemplate,
			ImageEntryDirectory imageDirEntry) throws Exception {

		ImageEntryFile tableEntry = imageDirEntry.getEntryFile(Utils
				.createTableFileName(tableName));
		// A table with no entry in the image is skipped silently. Its rows stay deleted.
		if (tableEntry == null) {
			return;
		}

		new ImportTable().doImportNoTx(tableEntry.getInputStream(),
				jdbcTemplate);
	}


}
