package ch.nzz.vamp.home

// Services HomeFragment holds for its pages; it reads nothing from them itself.

class SessionManager

class NetworkMonitor

class ImageLoader
