package ui

typealias AdKeyBuilder = toast.ToastUtils
