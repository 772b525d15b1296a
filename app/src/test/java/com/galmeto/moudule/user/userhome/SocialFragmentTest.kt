/*
 * Checks the user home social section, fed only through showUserInfo. Before data arrives, a tap
 * toasts a waiting message and routes nowhere. With data, counts are shown, and photo or video
 * items with status "1" toast instead of routing. Empty data shows the placeholder, and missing
 * moments or videos hide their rows. Later calls must show sections that earlier calls hid.
 */
package com.galmeto.moudule.user.userhome

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.bean.UserHomePageModel
import com.galmeto.moudule.user.R
import com.google.gson.Gson
import com.talbevia.live.ServerRule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SocialFragmentTest {
    @get:Rule
    val rule = ServerRule()

    private lateinit var social: SocialFragment

    @Before
    fun show() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        social = SocialFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, social).commitNow()
    }

    /**
     * Builds the model from JSON with Gson, so fields left out stay unset, as the empty-data tests
     * rely on.
     */
    private fun model(json: String) = Gson().fromJson(json, UserHomePageModel::class.java)

    private fun view(id: Int) = social.requireView().findViewById<View>(id)!!

    /**
     * Navigation is read from LogUtil lines starting "no route for ", with the prefix stripped.
     */
    private fun routes(): List<String> = ShadowLog.getLogsForTag("LogUtil").map { it.msg }
        .filter { it.startsWith("no route for ") }.map { it.removePrefix("no route for ") }

    /**
     * Lays the list out at 1080x240 so the holder for position exists before clicking; without a
     * layout findViewHolderForAdapterPosition returns null.
     */
    private fun tapItem(listId: Int, position: Int) {
        val list = view(listId) as RecyclerView
        list.measure(0, 0)
        list.layout(0, 0, 1080, 240)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun beforeDataArrivesRowsAskToWait() {
        // No showUserInfo call has been made yet, so the photo row toasts and logs no route.
        view(R.id.rlPhoto).performClick()
        assertEquals("正在获取数据", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<String>(), routes())
    }

    @Test
    fun showsCountsAndRoutesAsCoded() {
        // The photo counts come from photo_num, and the release count comes from moment.count, not
        // from the list length.
        social.showUserInfo(model("""{"uid": "7", "nickname": "小鹿", "photo_num": 2, "video_num": 1,
            "photo": [{"url": "a", "status": "1"}, {"url": "b", "status": "0"}],
            "video": [{"url": "v", "status": "1"}],
            "moment": {"count": 3, "list": [{"content": "hello"}]}}"""))
        assertEquals("2", (view(R.id.tvPhotoNum) as TextView).text.toString())
        assertEquals("1", (view(R.id.tvVideoNum) as TextView).text.toString())
        assertEquals("3", (view(R.id.tvReleaseNum) as TextView).text.toString())
        // The first photo and the only video have status "1", so they toast instead of routing;
        // the second photo, with status "0", routes to albumPhotoList.
        tapItem(R.id.rcvPhoto, 0)
        assertEquals("相片审核中", ShadowToast.getTextOfLatestToast())
        tapItem(R.id.icvVideo, 0)
        assertEquals("视频审核中", ShadowToast.getTextOfLatestToast())
        tapItem(R.id.rcvPhoto, 1)
        view(R.id.rlVideo).performClick()
        view(R.id.rlRelease).performClick()
        assertEquals(listOf("/ImgList/albumPhotoList", "/ImgList/albumActivity", "/Moment/MomentDetailsActivity"), routes())
    }

    @Test
    fun emptyUserShowsThePlaceholderAndNoMomentsHideTheirRow() {
        // With all counts zero, the placeholder llBack shows and llContent becomes INVISIBLE
        // rather than GONE.
        social.showUserInfo(model("""{"uid": "7", "photo_num": 0, "video_num": 0, "moment": {"count": 0}}"""))
        assertEquals(View.VISIBLE, view(R.id.llBack).visibility)
        assertEquals(View.INVISIBLE, view(R.id.llContent).visibility)

        // Without a moment object the release count reads "0" and its row is GONE; video_num 0
        // hides rlVideo.
        social.showUserInfo(model("""{"uid": "7", "photo_num": 1, "video_num": 0, "photo": [{"url": "b", "status": "0"}]}"""))
        assertEquals(View.VISIBLE, view(R.id.llContent).visibility)
        assertEquals("0", (view(R.id.tvReleaseNum) as TextView).text.toString())
        assertEquals(View.GONE, view(R.id.rlRelease).visibility)
        assertEquals(View.GONE, view(R.id.rlVideo).visibility)
    }

    @Test
    fun noMomentIsEmptyAndARefreshShowsHiddenSectionsAgain() {
        // A model with no moment at all still counts as empty and shows the placeholder.
        social.showUserInfo(model("""{"uid": "7", "photo_num": 0, "video_num": 0}"""))
        assertEquals(View.VISIBLE, view(R.id.llBack).visibility)
        // The next two calls each hide some sections; the last must show the photo row and the
        // release list again, so no hidden state may be kept from earlier calls.
        social.showUserInfo(model("""{"uid": "7", "photo_num": 0, "video_num": 1, "moment": {"count": 0}}"""))
        social.showUserInfo(model("""{"uid": "7", "photo_num": 1, "video_num": 0, "moment": {"count": 1}}"""))
        assertEquals(View.VISIBLE, view(R.id.rlPhoto).visibility)
        assertEquals(View.VISIBLE, view(R.id.rcvRelease).visibility)
    }
}
