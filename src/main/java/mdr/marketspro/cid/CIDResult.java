package mdr.marketspro.cid;

/**
 * Root of the company-id data answer: {"company":{"related":{"rows":[{"values":[...]}]}}}.
 */
public class CIDResult {
	private Company company;

	public Company getCompany() {
		return company;
	}
}
