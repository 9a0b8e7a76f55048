/*
 * Checks FeatureRepository.loadFeature against the local server. Only subject packages are kept,
 * newest first, as the expected id order shows. The first package must still carry its subject
 * items and its second type.
 */
package com.fennefen.base.repository

import com.fennefen.basiclib.model.ResourceStatus
import com.fennefen.watchstore.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeRepositoryTest {

    @Before
    fun startServer() {
        AppDriver.server()
    }

    @Test
    fun featuredKeepsOnlyTheSubjectPackagesNewestFirst() {
        val featured = BaseGraph.await(BaseGraph.get<FeatureRepository>().loadFeature())
        assertEquals(ResourceStatus.STATUS_SUCCESS, featured.status)
        assertEquals(listOf("1006", "1002", "1007"), featured.data!!.map { it.id })
        assertEquals(listOf("1006", "1008", "1012"), featured.data!![0].subjectitems.map { it.id })
        assertEquals("C2", featured.data!![0].secondtype.id)
    }
}
