/*
 * Decides when stored segment data must be refreshed, and writes new segment and street data into
 * preferences and the segment database table. needsSegmentRefresh checks versions, the locale and
 * a fix marker that saveSegments later writes, so a save that includes segments clears the marker
 * and locale conditions. saveSegments records the version and locale, links each segment to its
 * parent, replaces every row in the segment table and drops registered segment ids that no longer
 * exist. saveStreets stores the street payload as JSON.
 */
package app.util2

import android.content.Context
import android.content.SharedPreferences
import app.util2.PrefKeys.AppLocale
import app.util2.PrefKeys.PrefsAccess
import com.google.gson.Gson
import com.priribex.meserhadash.MHApplication
import com.priribex.meserhadash.R
import com.priribex.meserhadash.data.segments.Segment
import com.priribex.meserhadash.data.segments.SegmentsData
import com.priribex.meserhadash.data.streets.StreetsFromServerData

class SegmentSync {


    companion object {

        fun needsSegmentRefresh(context:Context) : Boolean{
            val prefs: SharedPreferences = context.getSharedPreferences(
                context.resources.getString(R.string.app_id)
                , Context.MODE_PRIVATE
            )
            val savedVersion = prefs.getString(PrefKeys.segmentVersionKey, "")
            val oldVersion = prefs.getString(PrefKeys.lastSegmentVersionKey, "")
            val localUsed = prefs.getString(PrefKeys.segmentLocalKey , AppLocale.en_US.name)?.let{
                AppLocale.valueOf(it)
            }
            val localApp = PrefsAccess.getLocale(context)
            val clientFix = context.getSharedPreferences(context.resources.getString(R.string.app_id)
                , Context.MODE_PRIVATE).getInt(
                "clientSegmentFixVersion", 0)

            // True when no version was saved, when a last-known version exists and differs from
            // it, when the app locale differs from the one the segments were saved in, or when the
            // fix marker is not 1. For example, saved 5 and last 6 gives true; saved 5, last
            // empty, same locale and marker 1 gives false.
            return (savedVersion.isNullOrEmpty()
                    || (!oldVersion.isNullOrEmpty() && oldVersion != savedVersion )
                    || ( localApp != null && localApp !=localUsed )
                    || ( clientFix!=1 )
                    )
        }

        fun saveSegments(context:Context,  segmentsData: SegmentsData?) {
            val version = segmentsData?.version
            context.getSharedPreferences(
                context.resources.getString(R.string.app_id)
                , Context.MODE_PRIVATE
            ).edit().apply {

                // A null segmentsData stores null, which removes the saved version, so the next
                // check asks for a refresh.
                this.putString(PrefKeys.segmentVersionKey, version) //Set the new SegmentVersion
                this.commit()
            }
            val localUsed = PrefsAccess.getLocale(context)
            context.getSharedPreferences(
                context.resources.getString(R.string.app_id)
                , Context.MODE_PRIVATE
            ).edit().apply {

                this.putString(PrefKeys.segmentLocalKey, localUsed?.name)
                this.commit()
            }

            (segmentsData)?.run {

                //update childs
                HashMap<String, Segment>().also {
                    // Iterates over a copy of the map while the loop edits the segment objects
                    // that both maps point to.
                    segments?.apply {
                        it.putAll(this)
                    }
                }.forEach { mapEntry ->
                    mapEntry.value.parent?.apply {
                        val parentId = this
                        // Appends the child id to the parent's space-separated childs: null plus A
                        // gives A, then adding B gives A B.
                        val childs = segmentsData.segments?.get(parentId)?.childs?.let {
                            it + " " + mapEntry.value.id
                        } ?: run {
                            mapEntry.value.id
                        }
                        segmentsData.segments?.get(parentId)?.apply {
                            this.childs = childs
                        }

                        segmentsData.segments?.get(parentId)?.apply {
                            // Each child in turn overwrites the parent's center, so the parent
                            // ends with the center of the last child iterated.
                            this.centerX = mapEntry.value.centerX
                        }
                        segmentsData.segments?.get(parentId)?.apply {
                            this.centerY = mapEntry.value.centerY
                        }
                    }
                }
            }

            // Runs even when segmentsData is null, which leaves the table empty.
            MHApplication.database.segmentDao().clear()
            segmentsData?.segments?.let {

                it.forEach { entry ->
                    run {
                        // A segment whose name equals the string_incorrect_name text is stored
                        // with the string_address_undefined text instead.
                        if (entry.value.name == context.getString(R.string.string_incorrect_name))
                            entry.value.name = context.getString(R.string.string_address_undefined)
                    }
                    MHApplication.database.segmentDao().insert(
                        entry.value
                    )
                }
                context.getSharedPreferences(
                    context.resources.getString(R.string.app_id)
                    , Context.MODE_PRIVATE
                ).edit().apply {

                    // The marker is set only when a segment map arrived; otherwise it keeps its
                    // previous value.
                    this.putInt("clientSegmentFixVersion",1)
                    this.commit()
                }
            }

                    val oldSet = PrefsAccess.getSegmentList(context)
                    val toDelete = ArrayList<String>()
                    oldSet.forEach {

                        // With no segmentsData or no map, the ?: true makes remove false, so
                        // nothing is deleted; otherwise each id missing from the new map is
                        // collected.
                        val remove = !(segmentsData?.segments?.containsKey(it) ?: true)

                        if (remove)
                            toDelete.add(it)

                }

            toDelete.forEach {
                // Each call reads the stored set again and commits it without this id.
                PrefsAccess.removeSegment(context, it)
            }

        }
        fun saveStreets(context:Context,  streetsData: StreetsFromServerData?) {
             // The version is saved only when it is present, but the JSON is saved for any
             // non-null streetsData.
             val version = streetsData?.streetsFileVersion
                version?.let {
                context.getSharedPreferences(
                    context.resources.getString(R.string.app_id)
                    , Context.MODE_PRIVATE
                ).edit().apply {

                    this.putString(PrefKeys.streetsVersionKey, version)
                    this.commit()
                } }
            streetsData?.let {

                val gson = Gson()
                val json = gson.toJson(streetsData)

                context.getSharedPreferences(
                    context.resources.getString(R.string.app_id)
                    , Context.MODE_PRIVATE
                ).edit().apply {

                    this.putString(PrefKeys.streetsDataKey, json)
                    this.commit()
                }


            }
        }


    }
}
