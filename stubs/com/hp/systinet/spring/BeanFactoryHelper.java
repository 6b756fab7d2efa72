package com.hp.systinet.spring;

import com.hp.systinet.soa.image.ImageEntryFactory;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Stand-in for the platform's bean factory bootstrap, which can't be had. The first use() sets up
 * a Spring bean factory with the beans dataSource (the database named by the system properties
 * db.url, db.user and db.password), transactionManager and imageEntryFactory; the last release()
 * tears it down.
 */
public final class BeanFactoryHelper {

	private static DefaultListableBeanFactory beanFactory;

	private static int users;

	private BeanFactoryHelper() {
	}

	public static synchronized void use() {
		if (users++ > 0) {
			return;
		}
		beanFactory = new DefaultListableBeanFactory();
		beanFactory.registerBeanDefinition("dataSource", BeanDefinitionBuilder
				.genericBeanDefinition(DriverManagerDataSource.class)
				.addPropertyValue("url", System.getProperty("db.url",
						"jdbc:postgresql://localhost:5432/userevent"))
				.addPropertyValue("username", System.getProperty("db.user", "userevent"))
				.addPropertyValue("password", System.getProperty("db.password", "userevent"))
				.getBeanDefinition());
		beanFactory.registerBeanDefinition("transactionManager", BeanDefinitionBuilder
				.genericBeanDefinition(DataSourceTransactionManager.class)
				.addConstructorArgReference("dataSource").getBeanDefinition());
		beanFactory.registerBeanDefinition("imageEntryFactory", BeanDefinitionBuilder
				.genericBeanDefinition(ImageEntryFactory.class).getBeanDefinition());
	}

	public static synchronized void release() {
		if (--users == 0) {
			beanFactory.destroySingletons();
			beanFactory = null;
		}
	}

	public static synchronized Object getBean(String name) {
		return beanFactory.getBean(name);
	}
}
