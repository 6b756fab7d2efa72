package com.hp.systinet.soa.ei;

import com.hp.systinet.spring.BeanFactoryHelper;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Stand-in for the platform's export and import utilities, which can't be had: templates over the
 * beans of BeanFactoryHelper, so that work through both joins one transaction.
 */
public final class EIUtils {

	private EIUtils() {
	}

	public static NamedParameterJdbcTemplate createNamedParameterJdbcTemplate() {
		return new NamedParameterJdbcTemplate(
				(DataSource) BeanFactoryHelper.getBean("dataSource"));
	}

	public static TransactionTemplate createTransactionTemplate() {
		return new TransactionTemplate(
				(PlatformTransactionManager) BeanFactoryHelper.getBean("transactionManager"));
	}
}
