package main

/** The screen the app shows once it has started. */
enum class StartScreen { ONBOARDING, MAIN }
