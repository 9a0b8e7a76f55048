/*
 * Parses a JSON array of Tangram card descriptions into Card objects and registers them with the
 * MVHelper's resolver. parseGroup does this work itself, taking its CardResolver and MVHelper from
 * the ServiceManager, while the two-argument parseComponent yields no cells. The other overrides
 * pass single-item and reactive parsing to one PojoDataParser held by the instance.
 */
package com.fennefen.base.ui.parser

import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.core.service.ServiceManager
import com.tmall.wireless.tangram.dataparser.DataParser
import com.tmall.wireless.tangram.dataparser.concrete.Card
import com.tmall.wireless.tangram.dataparser.concrete.CardResolver
import com.tmall.wireless.tangram.dataparser.concrete.PojoDataParser
import com.tmall.wireless.tangram.structure.BaseCell
import org.json.JSONArray
import org.json.JSONObject
import com.tmall.wireless.tangram.op.ParseComponentsOp
import com.tmall.wireless.tangram.op.ParseGroupsOp
import com.tmall.wireless.tangram.op.ParseSingleComponentOp
import com.tmall.wireless.tangram.op.ParseSingleGroupOp
import io.reactivex.ObservableTransformer

class CustomDataParser: DataParser <JSONObject, JSONArray, Card, BaseCell<*>>() {
    public override fun parseGroup(data: JSONArray?, serviceManager: ServiceManager?): MutableList<Card> {
        // Both services must be present: a null serviceManager, or a missing CardResolver or
        // MVHelper, throws here before any parsing.
        val cardResolver = serviceManager!!.getService(CardResolver::class.java)!!
        val mvHelper = serviceManager.getService(MVHelper::class.java)!!
        val cards = mutableListOf<Card>()
        if (data != null) {
            // For an empty array the range is 0..-1, so the loop body never runs and an empty list
            // is registered.
            for (i in 0..data.length()-1) {
                val jsonObject= data.optJSONObject(i)
                if (jsonObject != null) {
                    val type = jsonObject.optString("type")
                    // Entries that are not JSON objects, or that have no non-empty type, are
                    // skipped without creating a card.
                    if (type.isNotEmpty()) {
                        var card= cardResolver.create(type)
                        // rowId is the index in the input array, not in the result, so for [{type:
                        // a}, 5, {type: b}] the two cards get rowIds 0 and 2.
                        card.rowId = i
                        card.serviceManager = serviceManager
                        card.parseWith(jsonObject, mvHelper)
                        card.stringType = type
                        cards.add(card)
                    }

                }
            }


            // This registration happens only for non-null input; with null data the resolver is
            // not touched and an empty list is returned.
            mvHelper.resolver().setCards(cards)
        }
        return cards
    }

    /**
     * Returns a new empty list for any input.
     */
    public override fun parseComponent(data: JSONArray?, serviceManager: ServiceManager?): MutableList<BaseCell<*>> {
        val cells = mutableListOf<BaseCell<*>>()
        return cells
    }

    // Tangram 3.3.6 parses single groups and components, and parses asynchronously, through the
    // members below; the app parses only through the two above, so these are the library's own.
    private val pojoDataParser = PojoDataParser()

    /**
     * toMutableList copies the delegate's result into a new mutable list with the wider element
     * type.
     */
    override fun parseComponent(data: JSONArray?, parent: Card?, serviceManager: ServiceManager?): MutableList<BaseCell<*>> =
        pojoDataParser.parseComponent(data, parent, serviceManager).toMutableList<BaseCell<*>>()

    override fun parseSingleGroup(data: JSONObject?, serviceManager: ServiceManager?): Card =
        pojoDataParser.parseSingleGroup(data, serviceManager)

    override fun parseSingleComponent(data: JSONObject?, parent: Card?, serviceManager: ServiceManager?): BaseCell<*> =
        pojoDataParser.parseSingleComponent(data, parent, serviceManager)

    override fun getGroupTransformer(): ObservableTransformer<ParseGroupsOp, List<Card>> =
        pojoDataParser.groupTransformer

    /**
     * The cast only changes erased generic arguments, so it is not checked at runtime when the
     * transformer is returned.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getComponentTransformer(): ObservableTransformer<ParseComponentsOp, List<BaseCell<*>>> =
        pojoDataParser.componentTransformer as ObservableTransformer<ParseComponentsOp, List<BaseCell<*>>>

    override fun getSingleGroupTransformer(): ObservableTransformer<ParseSingleGroupOp, Card> =
        pojoDataParser.singleGroupTransformer

    @Suppress("UNCHECKED_CAST")
    override fun getSingleComponentTransformer(): ObservableTransformer<ParseSingleComponentOp, BaseCell<*>> =
        pojoDataParser.singleComponentTransformer as ObservableTransformer<ParseSingleComponentOp, BaseCell<*>>
}
