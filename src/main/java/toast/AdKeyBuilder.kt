package toast

typealias AdKeyBuilder = ToastUtils
