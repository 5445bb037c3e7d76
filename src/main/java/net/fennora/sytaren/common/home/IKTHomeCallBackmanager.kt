package net.fennora.sytaren.common.home

class IKTHomeCallBackmanager private constructor() {

    companion object {
        @Volatile
        private var instance: IKTHomeCallBackmanager? = null
        fun getInstance(): IKTHomeCallBackmanager {
            if (instance == null) {
                synchronized(IKTHomeCallBackmanager::class.java) {
                    if (instance == null) {
                        instance = IKTHomeCallBackmanager()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * Holds one callback at a time; assigning a new one replaces the old one.
     */
    var ikthOmeCallBack:IKTHOmeCallBack? = null

    interface IKTHOmeCallBack {
        //刷新状态
        fun refreshHomeCardEditStatus(isEditStatus:Boolean)
        //刷新用户头像
        fun refreshHomeUserIcon()
    }
}
