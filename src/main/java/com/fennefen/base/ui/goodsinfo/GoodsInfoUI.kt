package com.fennefen.base.ui.goodsinfo

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.qmuiteam.qmui.widget.n
import com.fennefen.base.R
import com.fennefen.basiclib.model.isCompleted
import com.fennefen.basiclib.util.collections.opt
import com.fennefen.basicui.component.StandardListComponent
import com.fennefen.basicui.ext.showImage
import com.fennefen.basicui.ext.trans2Visibility
import com.fennefen.core.service.Router
import com.fennefen.core.service.shareListener
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.toast
import org.jetbrains.anko.AnkoContext

class GoodsInfoUI : AnkoComponent<GoodsInfoFragment> {

    /**
     * Built lazily because the setup reads viewModel and owner. The list refreshes by pull but
     * never loads more pages.
     */
    private val listComponent by lazy {
        val component = StandardListComponent<FrameLayout>({
            refreshEnable = true
            loadMoreEnable = false
            // Retry rebinds the view model's source for the same owner instead of reloading inside
            // the list.
            setOnRetry {
                viewModel.rebindSource(owner)
            }
        }, { initTangram() })
        component.bindLiveData(viewModel.goodsInfo)
        // On init the source is rebound and then the list is bound to viewModel.goodsInfo again,
        // so it follows the rebound data.
        component.statusComponent?.setOnInit {
            viewModel.rebindSource(owner)
            component.bindLiveData(viewModel.goodsInfo)
        }
        component
    }

    override fun createView(ui: AnkoContext<GoodsInfoFragment>): View = with(ui) {
        n {
            backgroundColor = Color.WHITE
            lparams(matchParent, matchParent)
            // Any tap on the root that no child consumes closes the screen.
            onClick {
                back(context)
            }

            relativeLayout {
                statusBarView {
                    id = R.id.base_id1

                }.lparams {
                    alignParentTop()
                    alignParentStart()
                    alignParentEnd()
                }

                linearLayout {
                    id = R.id.base_id2
                    gravity = Gravity.CENTER_VERTICAL
                    orientation = LinearLayout.HORIZONTAL
                    backgroundColor = Color.WHITE
                    // The bar starts invisible and is revealed by alphaPercent below.
                    alpha = 0f
                    padding = dip(10)

                    imageView {
                        imageResource = R.drawable.base_ic_arrow_back
                        onClick {
                            back(this@linearLayout.context)
                        }
                    }.lparams {
                        width = dip(30)
                        height = dip(30)
                    }

                    val titleView = textView {
                        textResource = R.string.base_goods_detail
                        alpha = 0f
                    }.lparams {
                        width = matchParent
                        leftMargin = dip(10)
                    }

                    // Fades in the bar background and the title together
                    val onAlphaChanged: (Float) -> Unit = {
                        (this@n as View).backgroundColor = Color.argb((255 * it).toInt(), 255, 255, 255)
                        titleView.alpha = it
                    }
                    // Null alpha values are skipped. For example, 0.5 gives argb(127, 255, 255,
                    // 255), a half-transparent white background with a half-faded title.
                    viewModel.alphaPercent.observe(owner, Observer { it?.let(onAlphaChanged) })

                    imageView(R.drawable.base_ic_share) {
                        onClick {
                            // Sharing does nothing until goodsInfoData holds a value. The picture
                            // is the first PRODUCT entry's PIC_URL, or null when the list is
                            // empty.
                            viewModel.goodsInfoData.value?.let { info ->
                                Router.socialService?.share(
                                        this@linearLayout.context as Activity,
                                        info.PRODUCT_INFO.SHARE_URL,
                                        info.PRODUCT_INFO.TYPE_NAME,
                                        info.PRODUCT_INFO.DESCRIPTION,
                                        opt(info.PRODUCT, 0)?.PIC_URL,
                                        shareListener {
                                            onError {
                                                // A share error with no message shows an empty
                                                // string.
                                                ui.ctx.toast(it?.message ?: "")
                                            }
                                        }
                                )
                            }
                        }
                    }.lparams {
                        width = dip(20)
                        height = dip(20)
                        gravity = Gravity.CENTER_VERTICAL
                    }
                }.lparams {
                    below(R.id.base_id1)
                    width = matchParent
                }

                component(listComponent).lparams {
                    below(R.id.base_id1)
                    width = matchParent
                    height = matchParent
                    // The list fills the space between the status bar and the bottom bar
                    // (base_id3), so the bottom bar never covers items.
                    addRule(RelativeLayout.ABOVE, R.id.base_id3)
                }

                relativeLayout {
                    id = R.id.base_id3
                    padding = dip(10)


                    verticalLayout {
                        bind(viewModel.goodsInfo) {
                            // The action column stays hidden until the goodsInfo state is
                            // completed.
                            visibility = it.isCompleted().trans2Visibility()
                        }
                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL

                            view {
                                // A 10dp square with a 20dp corner radius and a 1dp stroke, which
                                // draws as a small outlined dot.
                                Drawables.attach(this, Style(Radius(dip(20f)), Stroke(dip(1), ContextCompat.getColor(context, R.color.base_color_content))))
                            }.lparams {
                                width = dip(10)
                                height = dip(10)
                            }

                            textView("客服") {
                                setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                                setOnClickListener {
                                    phoneProvider.phoneService().callStartSaleService(context)
                                }
                            }
                        }.lparams {
                            width = matchParent
                        }
                        // A null collection state is treated as not favorited.
                        imageView(viewModel.collectionLiveData.map { if (it ?: false) R.drawable.base_ic_favorite else R.drawable.base_ic_favorite_border }) {
                            setOnClickListener {
                                when {
                                    // A logged-in tap toggles the favorite, and only adding shows
                                    // a toast. A logged-out tap opens login instead.
                                    LoginManager.isLogin -> if (viewModel.collectionLiveData.value == true) {
                                        viewModel.removeFavorite()
                                    } else viewModel.addFavorite {

                                        toast {
                                            setTipWord("收藏成功")
                                        }
                                    }
                                    else -> {
                                        unityProvider.unityService().login(context)
                                    }
                                }
                            }
                        }.lparams {
                            // Full width, with the height equal to the width, so the icon is
                            // square.
                            width = constraint.percent(1f)
                            height = constraint.ratio(1f)
                        }

                        linearLayout {
                            gravity = Gravity.CENTER_VERTICAL
                            view {
                                Drawables.attach(this, Style(Radius(dip(20f)), Stroke(dip(1), ContextCompat.getColor(context, R.color.base_color_content))))
                            }.lparams {
                                width = dip(10)
                                height = dip(10)
                            }
                            textView("购物车") {
                                setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                                setOnClickListener {
                                    routerProvider.routerService().startCart(context)
                                }
                            }
                        }.lparams {
                            width = matchParent
                        }

                        imageView(R.drawable.base_ic_add_cart) {
                            setOnClickListener {
                                when {
                                    LoginManager.isLogin -> {
                                        // Adding to the cart is skipped while goodsInfoData is
                                        // still null.
                                        viewModel.goodsInfoData.value?.let {
                                            viewModel.addCart(it.PRODUCT_INFO.PRODUCT_ID) {
                                                toast {
                                                    setTipWord("添加成功")
                                                }
                                            }
                                        }
                                    }
                                    else -> unityProvider.unityService().login(context)
                                }
                            }
                        }.lparams {
                            width = constraint.percent(1f)
                            height = constraint.ratio(1f)
                        }
                    }.lparams {
                        width = matchParent
                        alignParentEnd()
                        alignParentTop()
                        alignParentBottom()

                        // Elevation keeps the action column drawn above the sibling row.
                        elevation = dip(5).toFloat()
                    }

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        imageView {
                            bind(viewModel.goodsInfoData) {
                                // Passes null when there is no data or no PRODUCT entry.
                                showImage(it?.PRODUCT?.firstOrNull()?.PIC_URL)
                            }
                        }
                        textView {
                            textSize = 16f
                            textColor = ContextCompat.getColor(context, R.color.colorPrimary)

                            bind(viewModel.goodsInfoData, {
                                text = "价格\u3000￥${it.PRODUCT?.firstOrNull()?.PRICE?.AMT ?: "--"}"
                                verticalPadding = dip(10)
                            })
                        }.lparams(matchParent)

                        textView("马上购买") {
                            textColor = Color.WHITE
                            gravity = Gravity.CENTER
                            backgroundColor = ContextCompat.getColor(context, R.color.colorPrimary)
                            bind(viewModel.goodsInfoData, {
                                // The click listener is set again each time goodsInfoData is
                                // bound.
                                setOnClickListener {
                                    when {
                                        // saveOrder runs first. The confirm screen opens only from
                                        // its callback.
                                        LoginManager.isLogin -> viewModel.saveOrder {
                                            routerProvider.routerService().startConfirmOrder(context, viewModel.goodsInfoData.value!!.PRODUCT_INFO.PRODUCT_ID, 1, 1)
                                        }
                                        else -> unityProvider.unityService().login(context)
                                    }
                                }
                            })
                        }.lparams {
                            width = matchParent
                        }
                    }.lparams {
                        below(R.id.base_id4)
                        width = matchParent
                        // The right anchor depends on isPad, choosing between base_id4 and
                        // base_id5.
                        leftOf(context.isPad.genericTrans(R.id.base_id4, R.id.base_id5)!!)
                        elevation = dip(5).toFloat()
                    }
                }.lparams {
                    width = matchParent
                    alignParentBottom()

                    // Elevation lifts the whole bottom bar above the list it borders.
                    elevation = dip(5).toFloat()
                }
            }
        }
    }

    /**
     * Expects an Activity context. Any other context makes the cast throw.
     */
    private fun back(context: Context) {
        (context as Activity).finish()
    }
}
