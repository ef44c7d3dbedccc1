/*
 * Defines two string constants named for the locale language and internationalization.
 */
package com.zennolix.forklift.model;

/**
 * AppConstant
 *
 */
public class AppConstants {

	public static final String LOCALE_LANGUAGE = "locale_language";//本地化语言
	public static final String I18N = "i18n";//国际化
}
