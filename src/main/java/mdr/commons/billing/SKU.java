/*
 * Holds a product id and a consume type that the inventory listener uses to keep, time-limit or
 * consume a purchase.
 */
package mdr.commons.billing;

public class SKU {
	public static final int CONSUME_TYPE_NEVER = -1;
	public static final int CONSUME_TYPE_IMMEDIATELY = 0;
	private String id;
	private int consume_type; //-1 never,0 immediate,1 - annual,2 - biennial
	
	
	public SKU(String id,int consume_type){
		this.id = id;
		this.consume_type = consume_type;
		
	}

	/**
	 * Leaves id null and consume type 0, which is treated as consume immediately.
	 */
	public SKU(){
		
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getConsume_type() {
		return consume_type;
	}

	public void setConsume_type(int consume_type) {
		this.consume_type = consume_type;
	}
	
	
	
}
