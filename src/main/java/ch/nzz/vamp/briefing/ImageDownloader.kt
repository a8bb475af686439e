package ch.nzz.vamp.briefing

/** Downloads the briefing's images; BriefingFragment holds it for its page. */
class ImageDownloader
