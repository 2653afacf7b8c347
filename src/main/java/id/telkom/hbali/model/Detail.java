package id.telkom.hbali.model;

/** One entry of a suggested plan: a title and its description. */
public class Detail {
	String title, description;

	public Detail(String title, String description) {
		this.title = title;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
