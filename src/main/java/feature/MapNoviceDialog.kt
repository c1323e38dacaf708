package feature

import base.DialogClickListener

/** The map's welcome on a first entry: it offers the new user's reward, which actionCallback goes on to. */
class MapNoviceDialog : PromptDialog("新手福利", "看一段短视频，领取新手奖励", "去领取") {
    var actionCallback: DialogClickListener? = null

    override fun getDialogTag() = "map_novice_dialog"

    override fun onConfirm() {
        actionCallback?.onShow(requireActivity())
    }
}
