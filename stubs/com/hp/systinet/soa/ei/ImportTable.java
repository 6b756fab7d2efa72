package com.hp.systinet.soa.ei;

import java.io.InputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * Stand-in for the platform's table import, which can't be had. It reads a file that ExportTable
 * wrote and inserts its rows into the table that the file names.
 */
public class ImportTable {

	/**
	 * Inserts every row in whatever transaction is running, each value a parameter of its column's
	 * type, then closes the stream.
	 */
	public void doImportNoTx(InputStream inputStream, NamedParameterJdbcTemplate jdbcTemplate)
			throws Exception {
		try {
			XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(
					inputStream);
			reader.nextTag();
			String tableName = reader.getAttributeValue(null, "name");
			while (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
				MapSqlParameterSource values = new MapSqlParameterSource();
				while (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
					String column = reader.getAttributeValue(null, "name");
					int type = Integer.parseInt(reader.getAttributeValue(null, "type"));
					boolean isNull = reader.getAttributeValue(null, "null") != null;
					String text = reader.getElementText();
					values.addValue(column, isNull ? null : text, type);
				}
				String[] columns = values.getParameterNames();
				jdbcTemplate.update("insert into " + tableName + " ("
						+ StringUtils.join(columns, ", ") + ") values (:"
						+ StringUtils.join(columns, ", :") + ")", values);
			}
		} finally {
			inputStream.close();
		}
	}
}
