package com.hp.systinet.soa.ei;

import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.jdbc.support.rowset.SqlRowSetMetaData;

/**
 * Stand-in for the platform's table export, which can't be had. A table is written as
 * &lt;table name="..."&gt; holding a &lt;row&gt; per row and, in it, a &lt;column name="..."
 * type="..."&gt; per value, type being the java.sql.Types code and null="true" marking a null.
 */
public class ExportTable {

	/**
	 * Writes every row of the table in whatever transaction is running, then closes the stream.
	 */
	public void doExportNoTx(NamedParameterJdbcTemplate jdbcTemplate, String tableName,
			OutputStream outputStream) throws Exception {
		try {
			SqlRowSet rows = jdbcTemplate.getJdbcOperations().queryForRowSet(
					"select * from " + tableName);
			SqlRowSetMetaData metaData = rows.getMetaData();
			XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(
					outputStream, "UTF-8");
			writer.writeStartDocument("UTF-8", "1.0");
			writer.writeStartElement("table");
			writer.writeAttribute("name", tableName);
			while (rows.next()) {
				writer.writeStartElement("row");
				for (int i = 1; i <= metaData.getColumnCount(); i++) {
					writer.writeStartElement("column");
					writer.writeAttribute("name", metaData.getColumnName(i));
					writer.writeAttribute("type", String.valueOf(metaData.getColumnType(i)));
					String value = rows.getString(i);
					if (value == null) {
						writer.writeAttribute("null", "true");
					} else {
						writer.writeCharacters(value);
					}
					writer.writeEndElement();
				}
				writer.writeEndElement();
			}
			writer.writeEndDocument();
			writer.close();
		} finally {
			outputStream.close();
		}
	}
}
