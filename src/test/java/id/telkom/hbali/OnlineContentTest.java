/*
 * Exercises Event & News, the radio list, Ticket & Tours and the account points against the
 * backend, using Robolectric shadows for menus, dialogs, toasts and MediaPlayer. signIn creates a
 * user with 5 points only if none exists, asks the backend for a fresh token and stores it through
 * the app's Utils.login, so screens call the backend as that user. Each screen is also started
 * with an unknown token to check that a refused session shows EXPIRED, signs the user out and
 * opens Login.
 */
package id.telkom.hbali;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import id.telkom.hbali.model.News;
import id.telkom.hbali.utils.Utils;

/** Event & News, Radio Online, Ticket & Tours and the account's points, against the backend. */
public class OnlineContentTest extends AppTestCase {
	static final String EXPIRED = "Your login session was expired. Please relogin..";

	/** Signs in as the given user (created with 5 points) through the app's own session call. */
	String signIn(String username) throws Exception {
		// An existing user keeps its record; only a new token is issued.
		if (!backend.users.containsKey(username))
			backend.users.put(username, new JSONObject().put("username", username).put("name", "Made " + username)
					.put("email", username + "@mail.example").put("points", 5));
		String token = backend.issueToken(username);
		Utils.login(RuntimeEnvironment.getApplication(), new JSONObject().put("username", username).put("token", token).toString());
		return token;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void newsListDetailRefreshAndExpiredSession() throws Exception {
		signIn("wayan");
		NewsActivity news = start(NewsActivity.class);
		ListView list = (ListView) news.findViewById(R.id.list_news_item);
		// The backend's three news items fill the list, and the first row shows its title and the
		// posted-by line.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Galungan at Besakih Temple", text(row, R.id.title_news));
		assertEquals("Posted by admin on Jun 10, 2015", text(row, R.id.date_news));

		shadowOf(list).performItemClick(0);
		Intent detail = started(news);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail gets the item's id and category as strings and its dates as CharSequence
		// extras.
		assertEquals("20", detail.getStringExtra("PoiID"));
		assertEquals("Jun 13, 2015", detail.getCharSequenceExtra("DateFrom").toString());
		assertEquals("Jul 11, 2015", detail.getCharSequenceExtra("DateUntil").toString());
		assertEquals("1", detail.getStringExtra("CategoryID"));
		NewsDetailActivity screen = start(NewsDetailActivity.class, detail);
		assertEquals("Galungan at Besakih Temple", ((TextView) screen.findViewById(R.id.det_title_news)).getText().toString());
		assertEquals("Posted by admin on Jun 10, 2015", ((TextView) screen.findViewById(R.id.det_date_news)).getText().toString());

		// the second item has no end date: no DateUntil extra
		shadowOf(list).performItemClick(1);
		assertFalse(started(news).hasExtra("DateUntil"));

		// Refresh reloads the list from the server: its first page of 13
		for (int i = 1; i <= 11; i++)
			backend.data.getJSONArray("news").put(new JSONObject().put("title", "Temple festival " + i)
					.put("create_by", "admin").put("create_date", "2015-03-20 06:00:00"));
		// Menu item 0 is Refresh. With 3 + 11 = 14 items on the server only 13 are shown, and
		// position 12 is the tenth added item, because positions 0 to 2 hold the original three.
		shadowOf(news).clickMenuItem(0);
		settle();
		assertEquals(13, list.getAdapter().getCount());
		assertEquals("Temple festival 10", ((News) list.getAdapter().getItem(12)).getTitle());

		// a refresh cancelled before its answer arrives: a click opens the item on screen
		backend.data.getJSONArray("news").remove(0);
		shadowOf(news).clickMenuItem(0);
		ShadowDialog.getLatestDialog().cancel();
		settle();
		shadowOf(list).performItemClick(0);
		assertEquals("Galungan at Besakih Temple", started(news).getStringExtra("Title"));

		// a session the server refuses signs the user out
		Utils.login(news, "{\"username\":\"wayan\",\"token\":\"expired\"}");
		NewsActivity refused = start(NewsActivity.class);
		assertEquals(EXPIRED, ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started(refused).getComponent().getClassName());
		assertTrue(refused.isFinishing());
		assertFalse(Utils.isLoggedIn(refused));
	}

	@Test
	public void radioPlayStopAndOffAir() throws Exception {
		// Three more stations on the air, all with the same stream file, bring the list to six.
		for (String name : new String[] { "Sanur FM", "Nusa Dua FM", "Tabanan FM" })
			backend.data.getJSONArray("radios").put(new JSONObject().put("name", name).put("stat_mono", "1")
					.put("url_stream_mono", "swara.mp3"));
		Context ctx = RuntimeEnvironment.getApplication();
		DataSource stream = DataSource.toDataSource(ctx, Uri.parse("http://stream.tourguide.example/radio/swara.mp3"));
		// Registering the stream URL with a 60000 ms duration and no preparation delay lets the
		// shadow player prepare it.
		ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(60000, 0));
		// A one-element array lets the anonymous listener record each MediaPlayer as it is
		// created; it always holds the newest one.
		final MediaPlayer[] player = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer created, ShadowMediaPlayer shadow) {
				player[0] = created;
			}
		});
		// The controller is kept so the activity can be paused during buffering near the end.
		ActivityController<RadioListActivity> controller = Robolectric.buildActivity(RadioListActivity.class).setup();
		settle();
		RadioListActivity radio = controller.get();
		ListView list = (ListView) radio.findViewById(R.id.list_radios);
		assertEquals(6, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Radio Bali Swara", text(first, R.id.radio_name));
		assertEquals("FM 95.2", text(first, R.id.radio_frekuensi));
		assertEquals("swara.radio.example", text(first, R.id.radio_website));
		assertEquals("Status : ON", text(first, R.id.radio_status));
		assertEquals("Status : OFF", text(list.getAdapter().getView(1, null, list), R.id.radio_status));

		// Tapping an airing station plays it on the music stream at full volume on both channels,
		// and its button switches to the stop icon.
		shadowOf(list).performItemClick(0);
		settle();
		View button = list.getChildAt(0).findViewById(R.id.radio_play_button);
		assertEquals(R.drawable.ic_stop_radio, shadowOf(button.getBackground()).getCreatedFromResId());
		assertTrue(player[0].isPlaying());
		assertEquals(AudioManager.STREAM_MUSIC, shadowOf(player[0]).getTheAudioStreamType());
		assertEquals(1f, shadowOf(player[0]).getLeftVolume(), 0);
		assertEquals(1f, shadowOf(player[0]).getRightVolume(), 0);

		// A second tap on the playing station stops it: the icon goes back to play and the player
		// reaches END, meaning it was released.
		shadowOf(list).performItemClick(0);
		assertEquals(R.drawable.ic_play_radio, shadowOf(button.getBackground()).getCreatedFromResId());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());

		shadowOf(list).performItemClick(1);
		assertEquals("Radio is not airing now", ShadowToast.getTextOfLatestToast());

		// scrolled, a tap resets the icons of the other rows on screen, not its own
		list.setSelection(2);
		settle();
		assertEquals(2, list.getFirstVisiblePosition());
		// With row 2 first on screen, tapping 2 and then 3 resets row 2's icon to play and leaves
		// row 3 on stop.
		tapRadio(list, 2);
		tapRadio(list, 3);
		assertEquals(R.drawable.ic_play_radio, radioIcon(list, 2));
		assertEquals(R.drawable.ic_stop_radio, radioIcon(list, 3));

		// paused while a station buffers: its player is released, not started
		tapRadio(list, 3);
		// Row 3 is child 1 because row 2 is first on screen. The tap is not settled, so pausing
		// the activity while it buffers must release the player.
		list.performItemClick(list.getChildAt(1), 3, 3);
		controller.pause();
		settle();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
	}

	private void tapRadio(ListView list, int position) {
		// Child views exist only for rows on screen, so the child index is the position minus the
		// first visible position.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		settle();
	}

	private static int radioIcon(ListView list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return shadowOf(row.findViewById(R.id.radio_play_button).getBackground()).getCreatedFromResId();
	}

	@Test
	public void ticketsWithPricesCallDialogAndExpiredSession() throws Exception {
		signIn("ketut");
		TicketTourActivity tickets = start(TicketTourActivity.class);
		ListView list = (ListView) tickets.findViewById(R.id.list_ticket);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Bali Safari and Marine Park", text(row, R.id.ticket_name));
		// Prices are formatted with a currency prefix and comma grouping.
		assertEquals("Rp450,000", text(row, R.id.ticket_price));
		assertEquals("0361950000", text(row, R.id.ticket_phone));

		shadowOf(list).performItemClick(0);
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Call Kecak Dance at Uluwatu", shadowOf(call).getTitle().toString());
		// The negative button is the call action, and it dials the ticket's phone number with
		// ACTION_CALL.
		call.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		Intent dial = started(tickets);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:0361701234", dial.getDataString());

		Utils.login(tickets, "{\"username\":\"ketut\",\"token\":\"expired\"}");
		TicketTourActivity refused = start(TicketTourActivity.class);
		assertEquals(EXPIRED, ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), started(refused).getComponent().getClassName());
		assertFalse(Utils.isLoggedIn(refused));
	}

	@Test
	public void accountShowsTheUsersPoints() throws Exception {
		AccountActivity guest = start(AccountActivity.class);
		// A guest is sent straight to Login.
		assertEquals(LoginActivity.class.getName(), started(guest).getComponent().getClassName());

		signIn("nyoman");
		// The 5 points given at sign-up plus this one publisher entry make the 6 shown.
		backend.data.getJSONArray("publishers").put(new JSONObject().put("username", "nyoman").put("campaignId", 11));
		AccountActivity account = start(AccountActivity.class);
		assertEquals("You have 6 share points", ((TextView) account.findViewById(R.id.text_view_account_point)).getText().toString());
	}
}
