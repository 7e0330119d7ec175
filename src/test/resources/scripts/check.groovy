// Script file named by a workflow argument; its text contains 'needle'.
def found = issue.summary.contains('needle')
