package z2

typealias BriefingScreen = main.MainScreenState.Briefing
