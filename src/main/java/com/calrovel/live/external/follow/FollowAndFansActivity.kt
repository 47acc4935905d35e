/*
 * Sends the user's uid to the follow-and-fans address and builds two tabs from the reply's data
 * object, one for fans and one for follows. Each tab's label shows its count, and a tap puts that
 * tab's rows into the one shared list. Follows is clicked once in code, so it shows first.
 */
package com.calrovel.live.external.follow

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calrovel.live.R
import com.calrovel.live.application.AppConfig
import com.calrovel.live.external.mine.post
import org.json.JSONArray

/** The follows and fans of the user whose uid is the "userinfo" extra; each count lists its users. */
class FollowAndFansActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follow_fans)
        // A missing extra sends an empty uid.
        post(this, AppConfig.FOLLOW_FANS_API, "uid", intent.getStringExtra("userinfo") ?: "") {
            val data = it.getJSONObject("data")
            tab(R.id.tv_fans, R.string.mine_fans, data.getJSONArray("fans"))
            // performClick on the returned tab fills the list at once, as if the user had tapped
            // follows.
            tab(R.id.tv_follows, R.string.mine_follows, data.getJSONArray("follows")).performClick()
        }
    }

    private fun tab(id: Int, label: Int, users: JSONArray): TextView {
        // Each row reads "nickname (uid)". optString gives an empty string for a missing key, so a
        // user with no nickname shows as " (uid)".
        val rows = (0 until users.length()).map { users.getJSONObject(it).run { optString("nickname") + " (" + optString("uid") + ")" } }
        val list = findViewById<ListView>(R.id.lv_follow_fans)
        return findViewById<TextView>(id).apply {
            text = getString(label, rows.size)
            setOnClickListener { list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, rows) }
        }
    }
}
