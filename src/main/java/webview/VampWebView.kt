package webview
class VampWebView { fun loadFeature(name: String) {} }
