/*
 * Dumps database tables into a new flat image directory, with one XML entry per table. The base
 * user-event table goes first, then the multi-property tables, then every table listed with -t.
 * Each table is written by ExportTable without its own transaction. The -d and -t options are
 * required, and nothing is exported unless -i is also given.
 */
package com.hp.systinet.userevent.tools;

import com.hp.systinet.soa.ei.EIUtils;
import com.hp.systinet.soa.ei.ExportTable;
import com.hp.systinet.soa.image.ImageEntryDirectory;
import com.hp.systinet.userevent.tools.l10n.UserEventExportL10n;

import java.io.File;
import java.io.OutputStream;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;
import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hp.systinet.localization.LocalizedRuntimeException;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Exports the user event tables and the given source tables into a flat image directory.
 */
public class Export {

	private static final Log log = LogFactory.getLog(Export.class);

	public static void main(String[] args) {
		Options options = new Options();
		Utils.addSourceTablesOption(options);
		Utils.addDontSkipOption(options);
		Utils.addImageOption(options);

		CmdLineTool cmdLineTool = new CmdLineTool() {
			public void run(CommandLine cmdLine) throws Exception {
				new Export().run(cmdLine);
			}
		};
		new CmdLineToolRunner().run(cmdLineTool, options, args);
	}

	/**
	 * Validates the options, refuses to overwrite an existing directory, and exports the tables in
	 * a fixed order.
	 */
	private void run(final CommandLine cmdLine) throws Exception {
		String imageDirName = cmdLine.getOptionValue(Constants.IMGDIR_PARAM);
		Validate.notNull(imageDirName, "imageDir == null");
		String[] sourceTables = cmdLine.getOptionValues(Constants.SOURCE_TABLES_PARAM);
		Validate.notNull(sourceTables, "sourceTables == null");
		boolean dontSkip = cmdLine.hasOption(Constants.DONT_SKIP_PARAM);
		// Without -i the tool returns quietly after validation and writes nothing.
		if (dontSkip == false) {
			return;
		}
		File imageDirPath = new File(imageDirName);
		// The target must not exist yet. An existing path, whether it is a file or a directory,
		// aborts the export before any file is created.
		if (imageDirPath.exists()) {
			throw new LocalizedRuntimeException(UserEventExportL10n
					.newL10n("error.existingExportDir", imageDirName));
		}

		ImageEntryDirectory imageDirEntry = Utils.getImageEntryFactory()
				.createImage(imageDirName,
						"flat");
		NamedParameterJdbcTemplate jdbcTemplate = EIUtils
				.createNamedParameterJdbcTemplate();

		// For example, "-t a,b" produces ry_userEvent.xml, then the three multi-property files,
		// then a.xml and b.xml.
		exportTable(Constants.BASE_TABLE, jdbcTemplate, imageDirEntry);

		for (String table : Constants.MULTI_PROPERTY_TABLES) {
			exportTable(table, jdbcTemplate, imageDirEntry);
		}

		for (String table : sourceTables) {
			exportTable(table, jdbcTemplate, imageDirEntry);
		}
	}

	/**
	 * Creates the entry named by Utils.createTableFileName and streams the table's rows into it.
	 */
	private static void exportTable(String tableName,
			NamedParameterJdbcTemplate jdbcTemplate,
			ImageEntryDirectory imageDirEntry) throws Exception {
		OutputStream outputStream = imageDirEntry.createEntryFile(Utils
				.createTableFileName(tableName));
		new ExportTable().doExportNoTx(jdbcTemplate, tableName, outputStream);
	}
}
