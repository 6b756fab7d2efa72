/*
 * Holds helpers shared by the tools: option registration, image factory lookup, entry naming and
 * table clearing. The option helpers use commons-cli's static OptionBuilder. Its settings stay in
 * shared state until create() consumes them, so each helper's builder calls must finish with
 * create() before another helper starts. Table clearing deletes every row and follows the order
 * source tables, multi-property tables, then base table.
 */
package com.hp.systinet.userevent.tools;

import com.hp.systinet.soa.image.ImageEntryFactory;
import com.hp.systinet.spring.BeanFactoryHelper;
import com.hp.systinet.userevent.tools.l10n.UserEventExportL10n;

import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

class Utils {

	private Utils() {
	}

	static void addSourceTablesOption(Options options) {
		OptionBuilder.withLongOpt(Constants.SOURCE_TABLES_PARAM_LONG);
		OptionBuilder.hasArgs();
		// With hasArgs and a ',' separator, "-t a,b" yields the values {"a","b"}.
		OptionBuilder.withValueSeparator(',');
		OptionBuilder.withArgName("list");
		OptionBuilder.isRequired();
		OptionBuilder.withDescription(UserEventExportL10n.newL10n(
				"arg.sourceTables.description").getString());
		options.addOption(OptionBuilder
				.create(Constants.SOURCE_TABLES_PARAM));
	}

	static void addImageOption(Options options) {
		OptionBuilder.withLongOpt(Constants.IMGDIR_PARAM_LONG);
		OptionBuilder.hasArg();
		OptionBuilder.withArgName("directory");
		OptionBuilder.isRequired();
		OptionBuilder.withDescription(UserEventExportL10n.newL10n(
				"arg.imgdir.description").getString());
		options.addOption(OptionBuilder.create(Constants.IMGDIR_PARAM));
	}

	static void addDontSkipOption(Options options) {
		OptionBuilder.withLongOpt(Constants.DONT_SKIP_PARAM_LONG);
		OptionBuilder.hasArg(false);
		OptionBuilder.isRequired(false);
		OptionBuilder.withDescription(UserEventExportL10n.newL10n(
				"arg.dontSkip.description").getString());
		// The flag takes no value. Tools check only whether it is present.
		options.addOption(OptionBuilder.create(Constants.DONT_SKIP_PARAM));
	}

	/**
	 * Called only inside a tool's run, so it falls within the runner's
	 * BeanFactoryHelper.use()/release() window.
	 */
	static ImageEntryFactory getImageEntryFactory() {
		return (ImageEntryFactory) BeanFactoryHelper.getBean("imageEntryFactory");
	}

	/**
	 * For example, "ry_userEvent" becomes "ry_userEvent.xml". Export and Import both rely on this
	 * name to match entries.
	 */
	static String createTableFileName(String tableName) {
		return tableName + ".xml";
	}

	static void deleteTables(String[] sourceTables,
			NamedParameterJdbcTemplate jdbcTemplate) {
		for (String table : sourceTables) {
			deleteFromTable(table, jdbcTemplate);
		}
		for (String table : Constants.MULTI_PROPERTY_TABLES) {
			deleteFromTable(table, jdbcTemplate);
		}
		deleteFromTable(Constants.BASE_TABLE, jdbcTemplate);
	}

	/**
	 * The statement has no where clause, so every row of the table is removed.
	 */
	private static void deleteFromTable(String table,
			NamedParameterJdbcTemplate jdbcTemplate) {
		jdbcTemplate.getJdbcOperations().update("delete from " + table);
	}
}
