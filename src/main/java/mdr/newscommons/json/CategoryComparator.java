/*
 * Orders categories by the position of their quoted, upper-cased English name in the fixed order
 * string; names not found get 9999 and sort after every listed one.
 */
package mdr.newscommons.json;

import java.util.Comparator;

import mdr.newscommons.util.NewsConstants;

public class CategoryComparator implements Comparator<Category> {

	@Override
	public int compare(Category cat1, Category cat2) {
		
		String defaultOrder = NewsConstants.CATEGORIES_ORDER.toUpperCase();
		
		int cat1Pos = defaultOrder.indexOf("'"+cat1.english_category_name.toUpperCase()+"'");
		
		int cat2Pos = defaultOrder.indexOf("'"+cat2.english_category_name.toUpperCase()+"'");
		
		if(cat1Pos < 0) { cat1Pos = 9999;}
		
		if(cat2Pos < 0) { cat2Pos = 9999;}
		
		return cat1Pos - cat2Pos;
	}

}
