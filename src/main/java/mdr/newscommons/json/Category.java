package mdr.newscommons.json;

/**
 * One news category; CategoryComparator orders them by english_category_name.
 */
public class Category {
	String english_category_name;
}
