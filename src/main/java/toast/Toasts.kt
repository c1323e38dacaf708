package toast

typealias Toasts = ToastUtils
