package id.telkom.hbali.model;

/** A reward the account's share points can buy: its title and image URL. */
public class Reward {
	String title, image;

	public Reward(String title, String image) {
		this.title = title;
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}
}
